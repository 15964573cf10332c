package com.dalrano.wseth.cipher.beans;

/**
 * 
 * Parámetros resultantes del cifrado o descifrado de datos
 * 
 */
public class CryptoParameters {
	private byte[] envelopedKey;
	private byte[] iv;
	private byte[] hash;
	
	/**
	 * @return {@code byte[]} con la llave ensobretada, necesaria para descifrar
	 */
	public byte[] getEnvelopedKey(){
		return envelopedKey;
	}
	
	public void setEnvelopedKey(byte[] envelopedKey){
		this.envelopedKey = envelopedKey;
	}
	
	/**
	 * @return {@code byte[]} con el vector de inicialización, necesario para descifrar
	 */
	public byte[] getIv(){
		return iv;
	}
	
	public void setIv(byte[] iv){
		this.iv = iv;
	}
	
	/**
	 * @return {@code byte[]} con el hash SHA-256 de los datos en claro
	 */
	public byte[] getHash(){
		return hash;
	}
	
	public void setHash(byte[] hash){
		this.hash = hash;
	}
}
