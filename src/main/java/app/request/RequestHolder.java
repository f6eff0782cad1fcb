/*
 * Wraps one q_2 value, given at construction, in a public final field.
 */
package app.request;

import l2.q_2;

public class RequestHolder {
    public final q_2 payload;

    public RequestHolder(q_2 requestSpec) {
        this.payload = requestSpec;
    }
}
