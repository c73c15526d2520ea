// Stand-in for the ad SDK's download-model interfaces (an ad service that is not rebuilt): implemented by
// the app's com.ss.android.downloadad.a.a.c_2 model.
package b.e.a.a.a.c;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public interface d_2 {
    boolean A();

    String a();

    List<String> b();

    String c();

    long d();

    long e();

    String f();

    String g();

    Map<String, String> h();

    boolean i();

    boolean j();

    boolean k();

    String l();

    String m();

    JSONObject n();

    boolean o();

    int p();

    String q();

    boolean r();

    String s();

    String t();

    b.e.a.a.a.d.b_2 u();

    List<String> v();

    JSONObject w();

    int x();

    b.e.a.b.a.d.x y();

    b.e.a.a.a.d.f_2 z();
}
