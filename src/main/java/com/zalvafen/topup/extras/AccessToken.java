/*
 * Empty class with no fields or methods.
 */
package com.zalvafen.topup.extras;

public class AccessToken {
}
