/*
 * String encryption contract used by ParamCryptoInterceptor for request values and response
 * bodies.
 */
package net.lorrivel;

public interface ParamCipher {
    String encrypt(String plainText);

    String decrypt(String cipherText);
}
