package com.dradenix.domain.api;

/**
 * A class with no members at all.
 */
public class DefaultApi {
}
