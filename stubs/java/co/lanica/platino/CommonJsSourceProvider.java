package co.lanica.platino;

/** Stand-in for the Platino game engine's CommonJS source provider. */
public class CommonJsSourceProvider {
}
