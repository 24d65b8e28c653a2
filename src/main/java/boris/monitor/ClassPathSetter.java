package boris.monitor;

import java.lang.reflect.Method;

/**
 * Adds a folder of class files to the application class path, so that Class.forName finds its
 * classes. The application class loader takes new entries through a method of its own, that
 * java.base must open to this code: the jar's manifest (Add-Opens) and the test run do.
 */
public class ClassPathSetter {

	public static void addFile(String dir) throws ReflectiveOperationException {
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		// Looked up on the loader's runtime class; one without this method throws
		// NoSuchMethodException.
		Method append = loader.getClass().getDeclaredMethod(
				"appendToClassPathForInstrumentation", String.class);
		// Without the opening from java.base, setAccessible throws InaccessibleObjectException.
		append.setAccessible(true);
		append.invoke(loader, dir);
	}
}
