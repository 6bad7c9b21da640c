/*
 * Helpers for the sampled-block scheme: pickSample reads a block of at most 2048 bytes that starts
 * or ends at a file offset, writeSample puts a block back at the same place, and rename moves the
 * finished file. The caller opens the RandomAccessFile and passes it to every call. Each read or
 * write seeks first, so the pointer left by an earlier call does not matter. Picking and writing
 * with the same position and direction address the same byte range, which lets a block be read,
 * transformed and written back.
 */
package com.cd.common.security.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileUtil {
	
	/**
	 * Upper bound on a sample's length in bytes; files with fewer bytes available at the chosen
	 * offset get shorter samples.
	 */
	private static final Integer SAMPLE_BLOCK = 2 * 1024;
	
	public static void printByteArray(byte[] arr){
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<arr.length;i++){
			// toHexString sign-extends negative bytes, so 0x80 prints as ffffff80 while 0x0F
			// prints as f.
			sb.append(Integer.toHexString(arr[i])).append(" ");
		}
		System.out.println(sb.toString());
	}

    /**
     * description：重命名文件.
     */
    public static File rename(String srcPath, File destFile) throws IOException{
        File file = new File(srcPath);
        // renameTo reports failure only by returning false, so that result is turned into an
        // exception here.
        if(!file.renameTo(destFile)){
            throw new IOException("rename failed: " + srcPath);
        }
        return destFile;
    }
    

    /**
     * description：写入抽取的块，direction为true时向前写入，否则向后写入
     */
    public static void writeSample(RandomAccessFile randomFile, long position, boolean direction, byte[] value) throws IOException{
    	if(direction){
    		writeForwardSample(randomFile, position, value);
    	}else{
    		writeBackwardSample(randomFile, position, value);
    	}
    }
    
    /**
     * description：写入抽取的块，向前写入
     */
    private static void writeForwardSample(RandomAccessFile randomFile, long position, byte[] value) throws IOException{
    	randomFile.seek(position);
    	randomFile.write(value);
    }
    
    /**
     * description：写入抽取的块，向后写入
     */
    private static void writeBackwardSample(RandomAccessFile randomFile, long position, byte[] value) throws IOException{
    	// The block ends at position: writing 2048 bytes at position 10000 covers offsets 7952 to
    	// 9999.
    	randomFile.seek(position - value.length);
    	randomFile.write(value);
    }


    /**
     * description：抽取文件块，direction为true时向前抽取，否则向后抽取
     */
    public static byte[] pickSample(RandomAccessFile randomFile, long position, boolean direction) throws IOException{
    	return direction ? pickForwardSample(randomFile, position) : pickBackwardSample(randomFile, position);
    }

    /**
     * description：抽取文件块，向前抽取
     */
    private static byte[] pickForwardSample(RandomAccessFile randomFile, long position) throws IOException{
    	System.out.println("FileUtil pickForwardSample position = " + position);
        randomFile.seek(position);//指到position处
        System.out.println("FileUtil seek position = " + position);
        long currPosition = randomFile.getFilePointer();
        System.out.println("FileUtil pickForwardSample currPosition = " + currPosition);
        long fileLength = randomFile.length();
        System.out.println("FileUtil pickForwardSample fileLength = " + fileLength);
        byte[] sample = null;//存储抽取部分
        // The length is min(2048, bytes left): at position 5000 in a 6000-byte file the sample is
        // 1000 bytes, and at the end of the file it is empty.
        if(fileLength - currPosition >= SAMPLE_BLOCK){//抽取块够用
        	sample = new byte[SAMPLE_BLOCK];
        	System.out.println("FileUtil pickForwardSample SAMPLE_BLOCK");
        }else{//抽取块不够用，有多少用多少
        	sample = new byte[(int)(fileLength - currPosition)];
        	System.out.println("FileUtil pickForwardSample fileLength-currPosition = " + (fileLength - currPosition));
        }
        randomFile.read(sample);
        System.out.println("FileUtil seek printByteArray:");
        printByteArray(sample);
        return sample;
    }
    
    /**
     * description：抽取文件块，向后抽取
     */
    private static byte[] pickBackwardSample(RandomAccessFile randomFile, long position) throws IOException{
    	System.out.println("FileUtil pickBackwardSample first position = " + position);
    	randomFile.seek(position);//指到position处
    	long currPosition = randomFile.getFilePointer();
    	System.out.println("FileUtil pickBackwardSample currPosition = " + currPosition);
        byte[] sample = null;//存储抽取部分
        // The length is min(2048, position), so a backward sample never starts before offset 0:
        // position 1000 gives 1000 bytes read from offset 0.
        if(currPosition >= SAMPLE_BLOCK){//抽取块够用
        	sample = new byte[SAMPLE_BLOCK];
        	System.out.println("FileUtil pickForwardSample SAMPLE_BLOCK");
        }else{//抽取块不够用，有多少用多少
        	sample = new byte[(int)(currPosition)];
        	System.out.println("FileUtil pickForwardSample currPosition = " + currPosition);
        }
    	randomFile.seek(position - sample.length);
    	System.out.println("FileUtil seek position = " + (position - sample.length));
        randomFile.read(sample);
        System.out.println("FileUtil seek printByteArray:");
        printByteArray(sample);
        return sample;
    }
}
