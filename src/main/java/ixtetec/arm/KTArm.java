/*
 * Declares no members, so runArmCheck's reflective checkArm lookup on it throws and is caught.
 */
package ixtetec.arm;

public class KTArm {
}
