/*
 * Empty class with no fields or methods; nothing here runs.
 */
package com.lordanix.tv;

public class NextResults {
}
