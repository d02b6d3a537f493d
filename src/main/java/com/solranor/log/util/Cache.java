/*
 * Holds a package-private static default size of 25, which is not final.
 */
package com.solranor.log.util;

class Cache {
 static int DEFAULT_SIZE = 25;
}
