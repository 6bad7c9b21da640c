/*
 * Maps an algorithm name to its implementation: only the reverse algorithm's name yields an
 * instance, and any other name, null included, throws.
 */
package com.cd.common.security.file;

public abstract class FileSecurityAlgorithmFactory {

    /**
     * description：根据算法获取算法类.
     */
    public static FileSecurityAlgorithm getInstance(String algorithm) throws Exception{
        if(!FileSecurityAlgorithm.REVERSE_ALGORITHM.equals(algorithm)){
            throw new Exception("There is no specified algorithm!");
        }
        return new ReverseFileSecurityAlgorithm();
    }

}
