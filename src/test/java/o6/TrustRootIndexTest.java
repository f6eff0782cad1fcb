/*
 * Builds short-lived certificates with OkHttp's test TLS helper and checks that the index picks,
 * among roots that share a subject name, the one whose key signed the leaf, and that two indexes
 * built from the same roots compare equal.
 */
package o6;

import static org.junit.Assert.*;

import okhttp3.tls.HeldCertificate;

import org.junit.Test;

/** BasicTrustRootIndex finds the root whose subject issued a certificate and whose key signed it. */
public class TrustRootIndexTest {
    @Test
    public void findsSigningRoot() {
        HeldCertificate root = new HeldCertificate.Builder().commonName("root").certificateAuthority(0).build();
        // Same subject as root but a fresh key pair, so it matches the leaf's issuer name yet
        // cannot verify its signature.
        HeldCertificate sameNameOtherKey = new HeldCertificate.Builder().commonName("root").certificateAuthority(0).build();
        HeldCertificate leaf = new HeldCertificate.Builder().commonName("leaf").signedBy(root).build();
        // Without signedBy the certificate is self-signed, so no root in the index issued it.
        HeldCertificate stranger = new HeldCertificate.Builder().commonName("stranger").build();

        BasicTrustRootIndex index = new BasicTrustRootIndex(sameNameOtherKey.certificate(), root.certificate());
        assertEquals(root.certificate(), index.findByIssuerAndSignature(leaf.certificate()));
        assertNull(index.findByIssuerAndSignature(stranger.certificate()));
        // With only the wrong-key root, a matching name alone yields null.
        assertNull(new BasicTrustRootIndex(sameNameOtherKey.certificate()).findByIssuerAndSignature(leaf.certificate()));
        assertEquals(index, new BasicTrustRootIndex(sameNameOtherKey.certificate(), root.certificate()));
    }
}
