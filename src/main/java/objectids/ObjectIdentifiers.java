package objectids;

import ya.n_2;

public interface ObjectIdentifiers {
    n_2 md4WithRsa = new n_2("1.3.14.3.2.2");
    n_2 md5WithRsa = new n_2("1.3.14.3.2.3");
    n_2 md4WithRsaEncryption = new n_2("1.3.14.3.2.4");
    n_2 desEcb = new n_2("1.3.14.3.2.6");
    n_2 desCbc = new n_2("1.3.14.3.2.7");
    n_2 desOfb = new n_2("1.3.14.3.2.8");
    n_2 desCfb = new n_2("1.3.14.3.2.9");
    n_2 desEde = new n_2("1.3.14.3.2.17");
    n_2 sha1 = new n_2("1.3.14.3.2.26");
    n_2 dsaWithSha1 = new n_2("1.3.14.3.2.27");
    n_2 sha1WithRsaSignature = new n_2("1.3.14.3.2.29");
    n_2 elGamal = new n_2("1.3.14.7.2.1.1");
}
