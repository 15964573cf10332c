/*
 * Encrypts a file into a .enc copy and decrypts that copy back into a .dec copy. It prints in
 * Base64 the enveloped key, IV and SHA-256 hash from encryption, then the hash from decryption, so
 * matching hashes show the round trip worked.
 */
import com.dalrano.wseth.cipher.SgDataCrypto;
import com.dalrano.wseth.cipher.beans.CryptoParameters;
import com.dalrano.wseth.cipher.utilities.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Base64;

/**
 * 
 * Ejemplo: cifra un archivo en ARCHIVO.enc y lo descifra en ARCHIVO.dec
 * Uso: java -cp target/classes example/CipherExample.java CERTIFICADO LLAVE CLAVE ARCHIVO
 * 
 */
public class CipherExample {
	public static void main(String[] args) throws Exception{
		byte[] certificate = Utilities.readBytesFromFile(new File(args[0]));
		byte[] privateKey = Utilities.readBytesFromFile(new File(args[1]));
		SgDataCrypto crypto = new SgDataCrypto();
		Base64.Encoder base64 = Base64.getEncoder();
		CryptoParameters ciphered;
		
		// Arguments are the certificate file, the private key file, the key password and the data
		// file, in that order.
		try(InputStream in = new FileInputStream(args[3])){
			ciphered = crypto.cipher(certificate, in, new FileOutputStream(args[3] + ".enc"));
		}
		System.out.println(base64.encodeToString(ciphered.getEnvelopedKey()));
		System.out.println(base64.encodeToString(ciphered.getIv()));
		System.out.println(base64.encodeToString(ciphered.getHash()));
		
		try(InputStream in = new FileInputStream(args[3] + ".enc")){
			// Decryption needs the enveloped key and IV returned by the encryption step above.
			CryptoParameters deciphered = crypto.decipher(privateKey, args[2].toCharArray(), ciphered.getEnvelopedKey(), ciphered.getIv(), in, new FileOutputStream(args[3] + ".dec"));
			System.out.println(base64.encodeToString(deciphered.getHash()));
		}
	}
}
