package com.syrodex.yijijia.pub.entity;

/**
 * Placeholder row: the callers only build empty ones.
 */
public class HomeEntity {
}
