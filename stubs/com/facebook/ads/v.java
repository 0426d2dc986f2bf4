package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's native ad listener (no ad service runs here): only the error callback a(a_2, c_2) is ever called. */
public interface v {

    void a(a_2 ad);

    void a(a_2 ad, c_2 error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);
}
