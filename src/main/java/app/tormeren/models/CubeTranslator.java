/*
 * Empty class with no fields or methods.
 */
package app.tormeren.models;

public class CubeTranslator {
}
