// Stand-in for a type of the ad SDK's download models (an ad service that is not rebuilt): a field and
// return type of the app's com.ss.android.downloadad.a.a.c_2 model; it needs no members.
package b.e.a.a.a.d;

public interface b_2 {
}
