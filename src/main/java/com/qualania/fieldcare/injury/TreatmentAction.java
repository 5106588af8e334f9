/*
 * Names three treatment actions: bandage, medkit and splint.
 */
package com.qualania.fieldcare.injury;

public enum TreatmentAction {
    BANDAGE,
    MEDKIT,
    SPLINT
}
