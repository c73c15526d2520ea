// Stand-in for the ad SDK's download-model interfaces (an ad service that is not rebuilt): implemented by
// the app's com.ss.android.downloadad.a.a.a_2 model.
package b.e.a.a.a.c;

public interface b_2 {
    int a();

    int b();

    boolean c();

    boolean d();
}
