/*
 * Contract for reversible file encryption that rewrites sampled blocks in place and returns the
 * renamed output file.
 */
package com.cd.common.security.file;

import java.io.File;

/**
 * description: 文件加密方法，取前、中、后抽取块进行加密，
 * 不影响原文件的后缀名。如video.mp4，加密为video.mp4.jctrev
 */
public interface FileSecurityAlgorithm {

    public static final String REVERSE_ALGORITHM = "jctrev";

    public File encrypt(String srcPath) throws Exception;

    public File decrypt(String srcPath) throws Exception;
}
