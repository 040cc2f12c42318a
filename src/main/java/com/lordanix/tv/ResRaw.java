/*
 * Marker annotation with no members and default class-file retention.
 */
package com.lordanix.tv;

public @interface ResRaw { }
