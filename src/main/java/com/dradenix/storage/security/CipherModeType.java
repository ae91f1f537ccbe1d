package com.dradenix.storage.security;

/***
 * 算法模式类型
 * Cipher Block Chaining : CBC
 * Electronic Codebook : ECB
 *
 */
public enum CipherModeType {
    CBC("CBC"),
    ECB("ECB");

    /**
     * Holds the mode text, identical to the constant's own name.
     */
    private String mName;

    CipherModeType(String name) {
        this.mName = name;
    }
}
