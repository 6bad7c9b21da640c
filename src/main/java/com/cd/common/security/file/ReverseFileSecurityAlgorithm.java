/*
 * Obscures a file by inverting every bit of three blocks, the first, middle and last of up to 2048
 * bytes each, and then renames it. Inverting twice restores the bytes, so decrypt runs the very
 * same steps and differs only in how it names the result. Both methods read all three blocks
 * before writing any of them. Because of this, where blocks overlap in a small file, each byte
 * still ends up inverted exactly once.
 */
package com.cd.common.security.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ReverseFileSecurityAlgorithm implements FileSecurityAlgorithm {

    private static byte[] genReverseValue(byte[] src) throws IOException{
        byte[] dest = new byte[src.length];
        // Bitwise NOT on each byte, so 0x0F becomes 0xF0 and back again; the operation is its own
        // inverse.
        for(int i=0; i<dest.length;i++){
            dest[i] = (byte)(~src[i]);
        }
        return dest;
    }


    public File encrypt(String srcPath) throws Exception{
        RandomAccessFile randomFile = new RandomAccessFile(srcPath, "rw"); //读写模式
        byte[] header = FileUtil.pickSample(randomFile, 0L, true);
        System.out.println("ReverseFileSecurityAlgorithm encrypt header size = " + header.length );
        // The middle block starts at half the length: for a 10000-byte file it covers offsets 5000
        // to 7047.
        byte[] body = FileUtil.pickSample(randomFile, randomFile.length()/2L, true);
        System.out.println("ReverseFileSecurityAlgorithm encrypt body size = " + body.length );
        byte[] tailer = FileUtil.pickSample(randomFile, randomFile.length(), false);
        System.out.println("ReverseFileSecurityAlgorithm encrypt tailer size = " + tailer.length );
        
        byte[] reverseHeader = genReverseValue(header);
        System.out.println("ReverseFileSecurityAlgorithm encrypt reverseHeader size = " + reverseHeader.length );
        byte[] reverseBody = genReverseValue(body);
        System.out.println("ReverseFileSecurityAlgorithm encrypt reverseBody size = " + reverseBody.length );
        byte[] reverseTailer = genReverseValue(tailer);
        System.out.println("ReverseFileSecurityAlgorithm encrypt reverseTailer size = " + reverseTailer.length );
        
        FileUtil.writeSample(randomFile, 0L, true, reverseHeader);
        // Writes reuse the same positions as the reads; the length stays unchanged because every
        // write stays inside the file.
        FileUtil.writeSample(randomFile, randomFile.length()/2L, true, reverseBody);
        FileUtil.writeSample(randomFile, randomFile.length(), false, reverseTailer);

        // Closing releases the file before it is renamed.
        randomFile.close();

        File destFile = new File(srcPath + "." + FileSecurityAlgorithm.REVERSE_ALGORITHM); //加密后文件名称

        return FileUtil.rename(srcPath, destFile);
    }

    public File decrypt(String srcPath) throws Exception{
        RandomAccessFile randomFile = new RandomAccessFile(srcPath, "rw"); //读写模式
        byte[] header = FileUtil.pickSample(randomFile, 0L, true);
        byte[] body = FileUtil.pickSample(randomFile, randomFile.length()/2L, true);
        byte[] tailer = FileUtil.pickSample(randomFile, randomFile.length(), false);

    
        byte[] reverseHeader = genReverseValue(header);
        byte[] reverseBody = genReverseValue(body);
        byte[] reverseTailer = genReverseValue(tailer);

        FileUtil.writeSample(randomFile, 0L, true, reverseHeader);
        FileUtil.writeSample(randomFile, randomFile.length()/2L, true, reverseBody);
        FileUtil.writeSample(randomFile, randomFile.length(), false, reverseTailer);


        randomFile.close();

        String suffix = "." + FileSecurityAlgorithm.REVERSE_ALGORITHM;
        // 去掉加密后缀
        String destPath = srcPath.endsWith(suffix) ? srcPath.substring(0, srcPath.length() - suffix.length()) : srcPath;
        File destFile = new File(destPath); //解密后文件名称
        return FileUtil.rename(srcPath, destFile);
    }
}
