/*
 * Signals that a module key gave no usable settings. Its message names the key and asks that both
 * the local and the remote configuration files be checked.
 */
package com.drabeza.blockbuilder.core.configuration.exception

class MissingJsonConfigurationException(jsonKey: String) : Exception(
    "It looks like you have not properly configured the $jsonKey key in your JSON configuration file. " +
            "Please, make sure you've configured the key properly in both local and remote configuration" +
            "files. If you are having troubles, please look at the docs: https://library-docs.example/android/configuration-keys"
)
