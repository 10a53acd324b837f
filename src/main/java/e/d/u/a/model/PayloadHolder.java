/*
 * Wraps one public Object payload that the constructor sets and callers may later reassign.
 */
package e.d.u.a.model;

public class PayloadHolder {
    public PayloadHolder(Object payload) {
        this.payload = payload;
    }
    public Object payload;
}
