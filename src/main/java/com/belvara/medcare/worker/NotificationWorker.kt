/*
 * Declares NotificationWorker as an empty class with no members or behavior.
 */
package com.belvara.medcare.worker

class NotificationWorker
{
}
