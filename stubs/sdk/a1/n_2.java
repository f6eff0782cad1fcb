// Stand-in for the Google Mobile Ads SDK class VideoController and its VideoLifecycleCallbacks.
package a1;

public class n_2 {
    // hasVideoContent
    public boolean a() {
        return false;
    }

    // setVideoLifecycleCallbacks
    public void b(a_2 callbacks) { }

    public abstract static class a_2 {
        // onVideoEnd
        public void a() { }
    }
}
