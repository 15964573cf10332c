/*
 * Tests SgDataCrypto against in-memory streams. Encryption must XOR each 32-byte block with a
 * chain of repeated SHA-256 digests and return the SHA-256 of the plain data. Decryption must
 * restore the data only with the same enveloped key. JUnit creates a new instance for each test
 * method, so each test gets fresh output streams, and the helpers write into those shared fields.
 */
package com.dalrano.wseth.cipher;

import static org.junit.Assert.*;

import com.dalrano.wseth.cipher.beans.CryptoParameters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.Test;

public class SgDataCryptoTest {
	// más de un bloque de 32 bytes y no múltiplo de él
	private static final byte[] DATA = "Datos de prueba para cifrar. ".repeat(4).getBytes(StandardCharsets.UTF_8);
	private final SgDataCrypto crypto = new SgDataCrypto();
	private final ByteArrayOutputStream ciphered = new ByteArrayOutputStream();
	private final ByteArrayOutputStream plain = new ByteArrayOutputStream();
	
	private CryptoParameters cipher() throws Exception{
		return crypto.cipher(new byte[]{1}, new ByteArrayInputStream(DATA), ciphered);
	}
	
	private CryptoParameters decipher(byte[] envelopedKey, byte[] iv) throws Exception{
		// Emptied first because one test decrypts twice, and the second output would otherwise be
		// appended to the first.
		plain.reset();
		return crypto.decipher(new byte[]{1}, "clave".toCharArray(), envelopedKey, iv, new ByteArrayInputStream(ciphered.toByteArray()), plain);
	}
	
	@Test
	public void cipherXorsEachBlockWithRederivedKeyAndHashesData() throws Exception{
		CryptoParameters params = cipher();
		MessageDigest sha = MessageDigest.getInstance("SHA-256");
		byte[] out = ciphered.toByteArray();
		assertEquals(DATA.length, out.length);
		byte[] key = params.getEnvelopedKey();
		for(int i = 0; i < DATA.length; i++){
			if(i % 32 == 0){
				// The key is digested before bytes 0, 32, 64 and 96, so even the first block uses
				// the SHA-256 of the enveloped key, not the key itself.
				key = sha.digest(key);
			}
			assertEquals((byte) (DATA[i] ^ key[i % 32]), out[i]);
		}
		assertFalse(Arrays.equals(DATA, out));
		assertArrayEquals(sha.digest(DATA), params.getHash());
	}
	
	@Test
	public void decipherGivesDataBackOnlyWithItsKey() throws Exception{
		CryptoParameters params = cipher();
		CryptoParameters result = decipher(params.getEnvelopedKey(), params.getIv());
		assertArrayEquals(DATA, plain.toByteArray());
		assertArrayEquals(params.getHash(), result.getHash());
		
		byte[] wrongKey = params.getEnvelopedKey().clone();
		wrongKey[0]++;
		result = decipher(wrongKey, params.getIv());
		assertFalse(Arrays.equals(DATA, plain.toByteArray()));
		assertFalse(Arrays.equals(params.getHash(), result.getHash()));
	}
	
	@Test
	public void shortReadsKeepTheBlocksOfTheKey() throws Exception{
		// un stream que entrega los datos en lecturas cortas, como un pipe
		CryptoParameters params = crypto.cipher(new byte[]{1}, new SequenceInputStream(new ByteArrayInputStream(DATA, 0, 20), new ByteArrayInputStream(DATA, 20, DATA.length)), ciphered);
		byte[] out = ciphered.toByteArray();
		crypto.decipher(new byte[]{1}, "clave".toCharArray(), params.getEnvelopedKey(), params.getIv(), new SequenceInputStream(new ByteArrayInputStream(out, 0, 45), new ByteArrayInputStream(out, 45, out.length)), plain);
		assertArrayEquals(DATA, plain.toByteArray());
	}
	
	@Test
	public void emptyCertificateOrPasswordIsRefused() throws Exception{
		assertThrows(IllegalArgumentException.class, () -> crypto.cipher(new byte[0], new ByteArrayInputStream(DATA), ciphered));
		assertThrows(IllegalArgumentException.class, () -> crypto.decipher(new byte[]{1}, new char[0], new byte[32], new byte[16], new ByteArrayInputStream(DATA), plain));
	}
}
