package o6;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class c_2 {
    public abstract List<Certificate> a(List<? extends Certificate> chain, String hostname) throws SSLPeerUnverifiedException;
}
