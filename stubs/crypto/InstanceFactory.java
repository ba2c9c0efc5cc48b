// Stand-in for the crypto library's factory of engine instances.
package crypto;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

public interface InstanceFactory {
    Object create(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
