/*
 * Indexes trusted CA certificates by subject name, so that for a given certificate the CA that
 * issued and signed it can be found; equality and hash come from the index map alone.
 */
package o6;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.tls.TrustRootIndex;

public final class BasicTrustRootIndex implements TrustRootIndex {
    public final Map<X500Principal, Set<X509Certificate>> subjectToCaCerts;

    public BasicTrustRootIndex(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        Map<X500Principal, Set<X509Certificate>> map = new LinkedHashMap<>();
        // Certificates that share a subject go into one insertion-ordered set, so a repeated equal
        // certificate is stored once and candidates are later tried in the order given.
        for (X509Certificate x509Certificate : caCerts) {
            X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "caCert.subjectX500Principal");
            Set<X509Certificate> set = map.get(subjectX500Principal);
            if (set == null) {
                set = new LinkedHashSet<>();
                map.put(subjectX500Principal, set);
            }
            set.add(x509Certificate);
        }
        this.subjectToCaCerts = map;
    }

    /** Returns the certificate whose subject is the issuer of cert and whose key signed it, or null. */
    @Override
    public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        boolean verified;
        // Only CAs whose subject equals cert's issuer are candidates; an issuer with none yields
        // null.
        Set<X509Certificate> set = this.subjectToCaCerts.get(cert.getIssuerX500Principal());
        if (set != null) {
            for (X509Certificate x509Certificate : set) {
                try {
                    // verify throws when the key did not make the signature, and any exception
                    // here counts as a mismatch, so the first CA whose key verifies is returned.
                    cert.verify(x509Certificate.getPublicKey());
                    verified = true;
                } catch (Exception e) {
                    verified = false;
                }
                if (verified) {
                    return x509Certificate;
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof BasicTrustRootIndex) && Intrinsics.areEqual(((BasicTrustRootIndex) obj).subjectToCaCerts, this.subjectToCaCerts));
    }

    @Override
    public int hashCode() {
        return this.subjectToCaCerts.hashCode();
    }
}
