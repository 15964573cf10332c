package com.dalrano.wseth.cipher.utilities;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 
 * Clase para el manejo de recursos varios
 * 
 */
public class Utilities {
	private Utilities(){
		
	}
	
	/**
     * Obtiene el contenido de un archivo como un {@code byte[]}
     * @param file {@code File} que contiene el archivo a leer
     * @return {@code byte[]} con el contenido del archivo solicitado
     * @throws FileNotFoundException cuando no se encuentre el archivo, cuando el file recibido sea nulo o cuando el tamaño del archivo sea 0
     * @throws IOException cuando no se logre leer el archivo
     */
	public static byte[] readBytesFromFile(File file) throws FileNotFoundException, IOException{
    	byte[] buffer = null;
    	FileInputStream fis = null;
    	if(file == null || file.length() == 0){
    		throw new FileNotFoundException("No se recibió el arhivo o es nulo");
    	}
    	
    	buffer = new byte[(int) file.length()];
    	
    	try{
    		fis = new FileInputStream(file);
    		new DataInputStream(fis).readFully(buffer);
    		return buffer;
    	}finally{
    		try{fis.close();}catch(Exception e){e.printStackTrace();}
    	}
    }
}
