// Stand-in for the ad SDK's download-model interfaces (an ad service that is not rebuilt): implemented by
// the app's com.ss.android.downloadad.a.a.b_2 model.
package b.e.a.a.a.c;

public interface c_2 {
    String a();

    String b();

    String c();

    String d();

    String e();

    String f();

    String g();

    String h();

    String i();

    Object j();

    int k();

    boolean l();

    boolean m();
}
