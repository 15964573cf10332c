/*
 * Checks that Utilities.readBytesFromFile returns a file's exact bytes and refuses an empty file,
 * using files in a JUnit temporary folder that is removed after each test.
 */
package com.dalrano.wseth.cipher.utilities;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilitiesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Test
	public void readBytesFromFileReadsWholeFile() throws Exception{
		byte[] data = "contenido del archivo".getBytes("UTF-8");
		File file = folder.newFile();
		Files.write(file.toPath(), data);
		assertArrayEquals(data, Utilities.readBytesFromFile(file));
	}
	
	@Test
	public void emptyFileIsRefused() throws Exception{
		// newFile creates a file that exists but is empty, and reading it must still raise
		// FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> Utilities.readBytesFromFile(folder.newFile()));
	}
}
