package com.incors.plaf.alloy;

/**
 * Empty marker class.
 */
class AccessTag {
}
