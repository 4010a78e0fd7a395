// Stand-in helper shared by the sign-in and billing stand-ins (Facebook, Google, Line, Twitter page,
// Play Billing) and the stand-in server: signs a subject with a key made at start, so the server can
// check a token that a stand-in handed out. Tokens hold within one run (one JVM).
package standin;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;

public final class StandInTokens {
    private static final byte[] KEY = new byte[16];

    static {
        new SecureRandom().nextBytes(KEY);
    }

    private StandInTokens() {
    }

    /** The account id a sign-in stand-in gives an account name, e.g. ("Facebook", "amy") -> "facebook_amy". */
    public static String uid(String provider, String account) {
        return provider.toLowerCase(Locale.ROOT) + "_" + account.trim();
    }

    public static String sign(String subject) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(KEY);
            byte[] d = md.digest(subject.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 20; i++) sb.append(String.format("%02x", d[i]));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean check(String subject, String token) {
        return token != null && sign(subject).equals(token);
    }
}
