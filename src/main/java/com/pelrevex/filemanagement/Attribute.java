/*
 * Tallies of files, folders and total bytes; every counter starts at zero.
 */
package com.pelrevex.filemanagement;

public class Attribute {
	public int fileNum;
	public int floderNum;
	public long fileSize;
	public Attribute(){
		fileNum=0;
		floderNum=0;
		fileSize=0;
	}
}
