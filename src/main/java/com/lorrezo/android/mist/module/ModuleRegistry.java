package com.lorrezo.android.mist.module;

/**
 * The modules that an env's templates and pages may call. Each Env makes one lazily
 * (Env.getModuleRegistry) or is given one; the MistContext of a render hands it on.
 */
public class ModuleRegistry {

    public ModuleRegistry() {
    }
}
