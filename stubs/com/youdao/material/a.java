package com.youdao.material;

/**
 * Stand-in for the ad helper of an ad SDK that no registry serves. The app only declares a field
 * of this type and never calls it, so it is empty.
 */
public class a {
}
