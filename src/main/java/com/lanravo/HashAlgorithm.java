package com.lanravo;

/** The digests Analytics.hash computes, by their java.security name. */
public enum HashAlgorithm {
  /**
   * The string must be a name that MessageDigest accepts.
   */
  SHA1("SHA-1");

  final String algorithm;

  HashAlgorithm(String algorithm) {
    this.algorithm = algorithm;
  }
}
