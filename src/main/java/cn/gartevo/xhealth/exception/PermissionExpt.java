/*
 * Builds its message by appending the permission name to fixed text.
 */
package cn.gartevo.xhealth.exception;

/**
 * 用户程序没有相应的权限时,抛出此异常类
 *
 */
public final class PermissionExpt extends SdkException {

	public PermissionExpt(String permission) {
		super("you don't have permission " + permission);
	}
}
