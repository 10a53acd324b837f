package e.d.u.a.model;

/**
 * Carries one int type that is final and set at construction.
 */
public class PostEvent {

    public PostEvent(int type) {
        this.type = type;
    }
    public final int type;

    public void post() {
        // Hands this whole instance, type included, to EventBus.getDefault().post.
        org.greenrobot.eventbus.EventBus.getDefault().post(this);
    }
}
