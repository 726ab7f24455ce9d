package app.status;

/**
 * The holder argument is not stored, and a() has an empty body.
 */
public class UnifiedAdCallback extends c.c.b.a.a.o.a_2 {

    public UnifiedAdCallback(NativeAdHolder holder) {
    }

    @Override
    public void a() {
    }
}
