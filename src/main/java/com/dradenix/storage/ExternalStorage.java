/*
 * Empty type; MJStorage hands out one shared instance of it.
 */
package com.dradenix.storage;

public class ExternalStorage {

}
