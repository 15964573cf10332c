/*
 * Encodes and decodes a stream in 32-byte blocks by XOR with a keystream of chained SHA-256
 * digests seeded by a 32-byte value. The results are returned in a CryptoParameters bean. cipher
 * draws a random seed and hashes the bytes before XOR. decipher takes that seed as envelopedKey,
 * rebuilds the same chain and hashes the bytes after XOR. XOR undoes itself, so the same seed
 * restores the input and both hashes cover the same plain bytes.
 */
package com.dalrano.wseth.cipher;

import com.dalrano.wseth.cipher.beans.CryptoParameters;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class SgDataCrypto {
	/**
	 * Equals the SHA-256 digest length, so actualKey[i] stays in range for every i below readed.
	 */
	private static final int BLOCK_SIZE_KEY = 32;
	private static final String HASH_ALG = "SHA-256";
	
	public SgDataCrypto(){
	}
	
	public CryptoParameters cipher( byte[] certificate, InputStream inputData, OutputStream outputData) throws Exception{
		if(certificate == null || certificate.length == 0){
			throw new IllegalArgumentException("El certificado no puede ser nulo o vacío");
		}
		
		if(outputData == null){
			throw new IllegalArgumentException("El stream de salida no puede ser nulo");
		}
		
		if(outputData == null){
			throw new IllegalArgumentException("El stream de salida no puede ser nulo");
		}
		
		byte[] iv = new byte[16];
		byte[] envelopedKey = new byte[BLOCK_SIZE_KEY];
		byte[] documentHash = new byte[BLOCK_SIZE_KEY];
		byte[] buffer = new byte[BLOCK_SIZE_KEY];
		
		SecureRandom sr = new SecureRandom();
		sr.nextBytes(envelopedKey);
		sr.nextBytes(iv);
		// Each block first replaces actualKey with SHA-256 of itself, so block one uses H(seed),
		// block two H(H(seed)); the raw seed never touches data.
		byte[] actualKey = envelopedKey;
		DataInputStream br = null;
		MessageDigest hashDigest = MessageDigest.getInstance(HASH_ALG);
		MessageDigest keyDigest = MessageDigest.getInstance(HASH_ALG);
		int readed = 0;
		
		try{
			br = new DataInputStream(inputData);
			// readNBytes fills the buffer unless the stream ends, so only the last block is short.
			// A 70-byte input reads 32, 32, 6, then 0 ends the loop. Empty input writes nothing
			// and hashes zero bytes.
			while((readed = br.readNBytes(buffer, 0, buffer.length)) > 0){
				// Hashed before the XOR below overwrites the buffer.
				hashDigest.update(buffer, 0, readed);

				// la llave se vuelve a derivar en cada bloque y se aplica con XOR
				actualKey = keyDigest.digest(actualKey);

				for(int i = 0; i < readed; i++){
					buffer[i] = (byte) (buffer[i] ^ actualKey[i]);
				}

				outputData.write(buffer, 0, readed);
			}
			outputData.close();
			documentHash = hashDigest.digest();
		}catch (Exception re) {
			throw re;
		}finally{
			// Also closes the output when reading or writing throws; errors here are ignored so
			// they cannot replace the rethrown one.
			try{outputData.close();}catch(Exception e){}
		}

		CryptoParameters cryptoParameters = new CryptoParameters();
		cryptoParameters.setEnvelopedKey(envelopedKey);
		cryptoParameters.setIv(iv);
		cryptoParameters.setHash(documentHash);
		return cryptoParameters;
	}
	
	public CryptoParameters decipher( byte[] privateKey, char[] password, byte[] envelopedKey,  byte[] iv,  InputStream inputData, OutputStream outputData) throws Exception{
		if(privateKey == null || privateKey.length == 0){
			throw new IllegalArgumentException("La llave privada no puede ser nula o vacía");
		}
		
		if(password == null || password.length == 0){
			throw new IllegalArgumentException("La clave de la llave privada no puede ser nula o vacía");
		}
		
		if(envelopedKey == null || envelopedKey.length == 0){
			throw new IllegalArgumentException("La clave ensobretada no puede ser nula o vacía");
		}
		
		if(iv == null || iv.length == 0){
			throw new IllegalArgumentException("El vector de inicialización no puede ser nulo o vacío");
		}
		
		if(outputData == null){
			throw new IllegalArgumentException("El stream de salida no puede ser nulo");
		}
		
		if(outputData == null){
			throw new IllegalArgumentException("El stream de salida no puede ser nulo");
		}
		
		byte[] documentHash = new byte[BLOCK_SIZE_KEY];
		byte[] buffer = new byte[BLOCK_SIZE_KEY];
		
		// Any length is accepted; from the first block on the key is always a 32-byte digest.
		byte[] actualKey = envelopedKey;
		DataInputStream br = null;
		MessageDigest hashDigest = MessageDigest.getInstance(HASH_ALG);
		MessageDigest keyDigest = MessageDigest.getInstance(HASH_ALG);
		int readed = 0;
		
		try{
			br = new DataInputStream(inputData);
			while((readed = br.readNBytes(buffer, 0, buffer.length)) > 0){
				// la llave se vuelve a derivar en cada bloque y se aplica con XOR
				actualKey = keyDigest.digest(actualKey);

				for(int i = 0; i < readed; i++){
					buffer[i] = (byte) (buffer[i] ^ actualKey[i]);
				}

				// Hashed after XOR, so a matching seed yields cipher's hash.
				hashDigest.update(buffer, 0, readed);
				
				outputData.write(buffer, 0, readed);
			}
			outputData.close();
			documentHash = hashDigest.digest();
		}catch (Exception re) {
			throw re;
		}finally{
			try{outputData.close();}catch(Exception e){}
		}
		
		CryptoParameters cryptoParameters = new CryptoParameters();
		cryptoParameters.setEnvelopedKey(envelopedKey);
		cryptoParameters.setIv(iv);
		cryptoParameters.setHash(documentHash);
		return cryptoParameters;
	}
}
