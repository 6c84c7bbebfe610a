/*
 * Creates on demand, and then reads, the public half of a 2048-bit RSA pair kept in the Android
 * key store for OAEP encryption with SHA-1. getPublicKey always calls prepare first, so the pair
 * exists before it is read. Both methods open the store with load(null).
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/** The device RSA key pair that book keys are wrapped to, kept in the AndroidKeyStore. */
public final class CryptoConfig {
    /** For "RSA/ECB/OAEPWithSHA-1AndMGF1Padding": SHA-1 with MGF1(SHA-1). */
    public static final OAEPParameterSpec OAEP_PARAMS = new OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);

    /** Makes the key pair bookee_device_rsa_v1 when the key store has none. */
    public static synchronized void prepare() throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded before use, and it takes no stream or password.
        ks.load(null);
        // An existing alias is kept, so the pair is generated once and reused by every later call.
        if (ks.containsAlias("bookee_device_rsa_v1")) return;
        KeyPairGenerator g = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
        // Purpose, digest and padding are fixed when the key is created, so the key can be used
        // only for OAEP with a SHA-1 digest, as OAEP_PARAMS describes.
        g.initialize(new KeyGenParameterSpec.Builder("bookee_device_rsa_v1", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(2048)
                .setDigests(KeyProperties.DIGEST_SHA1)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .build());
        // The pair is stored under the alias as it is generated, so the returned object is not
        // needed.
        g.generateKeyPair();
    }

    public static PublicKey getPublicKey() throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        // A first call also creates the pair here.
        prepare();
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        // The public key is taken from the certificate the key store keeps for the pair.
        return ks.getCertificate("bookee_device_rsa_v1").getPublicKey();
    }
}
