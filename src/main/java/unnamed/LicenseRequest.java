/*
 * Sends one license call to the server, chosen by action. Action 0 renews a license stored under
 * argument, 1 claims the book whose id is argument, and any other value redeems argument as a
 * code. Every request body carries the device id and the device public key, and the reply string
 * from send is returned.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import com.belvonex.bookee.R;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import org.json.JSONException;
import org.json.JSONObject;

public final class LicenseRequest {
    public final int action;
    public final String argument;

    public LicenseRequest(String value, int action2) {
        this.action = action2;
        this.argument = value;
    }

    public final String execute(BookRequest device, PageNavigator navigator) throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, NoSuchProviderException, JSONException {
        if (action == 0) {
            JSONObject lic = BookLibrary.getInstance((Context) device.context).getLicense(argument);
            // A missing stored license, or one whose id is "debug-local", is rejected before
            // anything is sent.
            if (lic == null || "debug-local".equals(lic.optString("license_id"))) {
                throw new IOException(Strings.get(R.string.no_license));
            }
            JSONObject body = new JSONObject();
            body.put("license_id", lic.optString("license_id"));
            body.put("device_id", ((BookRequest) device.device).getDeviceId());
            // Flag 2 is Base64.NO_WRAP, so the key's encoded bytes go out as a single line with no
            // line breaks.
            body.put("device_pubkey_spki_b64", Base64.encodeToString(CryptoConfig.getPublicKey().getEncoded(), 2));
            return device.send(device.buildUrl("/v1/renew", body), navigator);
        }
        if (action != 1) {
            JSONObject body2 = new JSONObject();
            // Whitespace around the code is trimmed before sending.
            body2.put("code", argument.trim());
            body2.put("device_id", ((BookRequest) device.device).getDeviceId());
            body2.put("device_pubkey_spki_b64", Base64.encodeToString(CryptoConfig.getPublicKey().getEncoded(), 2));
            return device.send(device.buildUrl("/v1/redeem", body2), navigator);
        }
        JSONObject body3 = new JSONObject();
        body3.put("book_id", argument);
        body3.put("device_id", ((BookRequest) device.device).getDeviceId());
        body3.put("device_pubkey_spki_b64", Base64.encodeToString(CryptoConfig.getPublicKey().getEncoded(), 2));
        return device.send(device.buildUrl("/v1/free", body3), navigator);
    }
}
