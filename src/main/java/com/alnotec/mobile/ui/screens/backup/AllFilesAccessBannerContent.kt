/*
 * Draws a warning banner row saying that archives from earlier installations stay hidden until
 * "All files access" is granted. It includes a button that runs the onClick callback passed to the
 * constructor. Because invoke is an extension on ColumnScope, it can only be called from inside a
 * Column's content.
 */
package com.alnotec.mobile.ui.screens.backup

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class AllFilesAccessBannerContent(private val onClick: () -> Unit) {
    @Composable
    fun ColumnScope.invoke() {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so screen readers skip the icon, and the bold title text
            // carries the warning instead.
            Icon(
                imageVector = Icons.Filled.Warning,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = Color(0xFFBF360C)
            )
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column all the width left after the icon, spacers and
            // button, so long text wraps instead of pushing the button off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Архивы прошлых установок не видны",
                    color = Color(0xFF4E342E),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = "Чтобы видеть и восстанавливать архивы, созданные до переустановки, выдайте «Доступ ко всем файлам».",
                    color = Color(0xFF5D4037),
                    fontSize = 11.sp
                )
            }
            Spacer(Modifier.width(8.dp))
            // The button fill uses the same colour as the icon tint, its label comes from
            // grantButtonTextLambda, and a press calls the constructor's onClick directly.
            Button(
                onClick = onClick,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFBF360C)),
                content = grantButtonTextLambda
            )
        }
    }
}
