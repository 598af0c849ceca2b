/*
 * Public class with no fields, methods or behavior.
 */
package com.mivorio.dev58932.app107782;

public final class PlaceholderHolder {
}
