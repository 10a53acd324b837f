/*
 * Checked exception with no members of its own, so only its type carries meaning.
 */
package com.torvonex.protocol.smb;

public class SMB2Client$AccessDeniedException extends Exception {

}
