/*
 * Named ASN.1 object identifier constants for legacy digest, cipher and signature algorithms, as
 * their names indicate. Interface fields are implicitly public static final, so each is built once
 * when the interface is initialised and then shared. Eleven of the twelve sit under 1.3.14.3.2,
 * while elGamal uses 1.3.14.7.2.1.1.
 */
package objectids;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface ObjectIdentifiers {
    ASN1ObjectIdentifier md4WithRsa = new ASN1ObjectIdentifier("1.3.14.3.2.2");
    ASN1ObjectIdentifier md5WithRsa = new ASN1ObjectIdentifier("1.3.14.3.2.3");
    ASN1ObjectIdentifier md4WithRsaEncryption = new ASN1ObjectIdentifier("1.3.14.3.2.4");
    ASN1ObjectIdentifier desEcb = new ASN1ObjectIdentifier("1.3.14.3.2.6");
    ASN1ObjectIdentifier desCbc = new ASN1ObjectIdentifier("1.3.14.3.2.7");
    ASN1ObjectIdentifier desOfb = new ASN1ObjectIdentifier("1.3.14.3.2.8");
    ASN1ObjectIdentifier desCfb = new ASN1ObjectIdentifier("1.3.14.3.2.9");
    ASN1ObjectIdentifier desEde = new ASN1ObjectIdentifier("1.3.14.3.2.17");
    ASN1ObjectIdentifier sha1 = new ASN1ObjectIdentifier("1.3.14.3.2.26");
    ASN1ObjectIdentifier dsaWithSha1 = new ASN1ObjectIdentifier("1.3.14.3.2.27");
    ASN1ObjectIdentifier sha1WithRsaSignature = new ASN1ObjectIdentifier("1.3.14.3.2.29");
    ASN1ObjectIdentifier elGamal = new ASN1ObjectIdentifier("1.3.14.7.2.1.1");
}
