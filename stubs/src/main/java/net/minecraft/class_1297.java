// Stand-in for Minecraft's Entity (intermediary name class_1297); Minecraft is not served here.
package net.minecraft;

public class class_1297 {
}
